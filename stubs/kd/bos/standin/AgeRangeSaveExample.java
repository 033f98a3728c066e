/*
 * The start: does the platform's part of an age range plan save (entity hrobs_agerange, operation
 * save) on the rows given as arguments, such as "20-30 30-40", and prints the result and messages.
 */
package kd.bos.standin;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;

public final class AgeRangeSaveExample {

    private AgeRangeSaveExample() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        DynamicObject plan = new DynamicObject("hrobs_agerange");
        for (String arg : args) {
            String[] ages = arg.split("-");
            DynamicObject row = new DynamicObject("entryentity");
            row.set("startage", Integer.parseInt(ages[0].trim()));
            row.set("endage", Integer.parseInt(ages[1].trim()));
            plan.getDynamicObjectCollection("entryentity").add(row);
        }
        OperationResult result = OperationRunner.run("hrobs_agerange", "save", new DynamicObject[]{plan}, new OperateOption());
        System.out.println(result.success() ? "success" : "failure");
        result.messages().forEach(System.out::println);
    }
}
