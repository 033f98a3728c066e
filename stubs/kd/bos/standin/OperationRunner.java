/*
 * Stand-in of the host platform's operation service. It runs one operation of an entity on the
 * records handed to it with the plug-ins and validators bound to it in operations.properties:
 * prepare the fields (a stored record fills the prepared fields the handed one lacks), add and run
 * the validators (records with an error leave the batch), begin the transaction, do the
 * operation's own work (save, delete, enable, disable; any other: nothing), then the after event.
 * There is no transaction: what a plug-in wrote stays when a later step fails.
 */
package kd.bos.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;

public final class OperationRunner {

    private static final Properties BINDINGS = new Properties();

    static {
        try (InputStream in = OperationRunner.class.getResourceAsStream("/operations.properties")) {
            BINDINGS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private OperationRunner() {
    }

    public static OperationResult run(String entityName, String operation, DynamicObject[] records,
                                      OperateOption option) throws ReflectiveOperationException {
        List<AbstractOperationServicePlugIn> plugIns = new ArrayList<>();
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        // Plug-ins and validators come from operations.properties in the order listed, while the
        // platform takes them from the operation's metadata.
        for (String className : BINDINGS.getProperty(entityName + "." + operation, "").split(",")) {
            Object bound = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
            if (bound instanceof AbstractValidator) {
                validators.addValidator((AbstractValidator) bound);
            } else {
                ((AbstractOperationServicePlugIn) bound).setOption(option);
                plugIns.add((AbstractOperationServicePlugIn) bound);
            }
        }
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugIns.forEach(plugIn -> plugIn.onPreparePropertys(prepare));
        for (DynamicObject record : records) {
            DynamicObject stored = DataStore.load(entityName, record.getLong("id"));
            if (stored != null) {
                prepare.getFieldKeys().stream().filter(key -> !record.getValues().containsKey(key))
                        .forEach(key -> record.set(key, stored.get(key)));
            }
        }
        plugIns.forEach(plugIn -> plugIn.onAddValidators(validators));
        ExtendedDataEntity[] batch = Arrays.stream(records).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        for (AbstractValidator validator : validators.getValidators()) {
            validator.setDataEntities(batch);
            validator.validate();
        }
        List<String> messages = new ArrayList<>();
        Arrays.stream(batch).forEach(entity -> messages.addAll(entity.getErrors()));
        DynamicObject[] valid = Arrays.stream(batch).filter(entity -> entity.getErrors().isEmpty())
                .map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        if (valid.length == 0) {
            return new OperationResult(false, messages);
        }
        try {
            BeginOperationTransactionArgs begin = new BeginOperationTransactionArgs(valid);
            for (AbstractOperationServicePlugIn plugIn : plugIns) {
                plugIn.beginOperationTransaction(begin);
                if (begin.isCancelOperation()) {
                    return new OperationResult(false, messages);
                }
            }
            execute(operation, valid);
            AfterOperationArgs after = new AfterOperationArgs(valid);
            plugIns.forEach(plugIn -> plugIn.afterExecuteOperationTransaction(after));
        } catch (KDBizException e) {
            messages.add(e.getMessage());
            return new OperationResult(false, messages);
        }
        return new OperationResult(true, messages);
    }

    private static void execute(String operation, DynamicObject[] records) {
        for (DynamicObject record : records) {
            if ("delete".equals(operation)) {
                DataStore.delete(record.getEntityName(), record.getLong("id"));
            } else if ("enable".equals(operation) || "disable".equals(operation)) {
                // Enable and disable here always write the field named enable with 1 or 0, while
                // the platform writes whatever status field the operation is configured with.
                record.set("enable", "enable".equals(operation) ? "1" : "0");
                DataStore.save(record);
            } else if ("save".equals(operation)) {
                DataStore.save(record);
            }
        }
    }
}
