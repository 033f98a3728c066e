/*
 * Inside the operation's transaction, takes a shared lock keyed by HROBS_SYNC_PROCESS so only one
 * sync runs at a time. It asks SyncProcessService for the business objects to sync, builds one new
 * process configuration record from each, and saves them all in a single repository call. If the
 * lock is already held, a business exception with a user message stops the operation. Any
 * exception is logged and rethrown, and unlock runs in every case.
 */
package kd.hrmp.hrobs.opplugin.config;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hrmp.hrobs.business.domain.repository.ProcessConfigRepository;
import kd.hrmp.hrobs.business.domain.service.process.SyncProcessService;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @description: 流程同步操作插件
 **/
public final class HrobsConfigSyncOp extends HRDataBaseOp{
  private static final Log LOGGER = LogFactory.getLog(HrobsConfigSyncOp.class);
  public static final String HROBS_SYNC_PROCESS = "hrobs_sync_process";
  public static final String  BIZCLOUD = "bizcloud";



  @Override
  public void beginOperationTransaction(BeginOperationTransactionArgs args) {
    // Every caller uses the same constant key, so concurrent sync operations contend for one lock.
    DLock lock = DLock.create(HROBS_SYNC_PROCESS,"sync process");
    try{
        if(!lock.tryLock()){
            throw new KDBizException(ResManager.loadKDString("当前有其他用户正在同步HR服务流程对象，无需重复执行。","ProcessManagementListPlugin_4",
                    "hrmp-hrobs-formplugin", new Object[0]));
        }
        startSyncProcess();
    }catch(Exception e){
        LOGGER.error("HrobsConfigSyncOp.startSyncProcess.error:",e);
        throw e;
    }finally{
      lock.unlock();
    }

  }

  /**
   * 开始同步流程信息
   */
  private void startSyncProcess(){
    DynamicObject[] syncProcess = SyncProcessService.getInstance().getSyncProcess();
    // A null or empty array only logs a message, and no records are saved.
    if(syncProcess == null || ObjectUtils.isEmpty(syncProcess)){
        LOGGER.info("no need syncProcess");
    }else{
          doSyncProcess(syncProcess);
    }
  }

  /**
   * 实现同步的方法
   */
  private void doSyncProcess(DynamicObject[] syncProcess){
      DynamicObjectCollection processConfigs = new DynamicObjectCollection();
      for(DynamicObject entityObject:syncProcess){
          // Each record starts empty from the repository. Number and name are copied, the source
          // object itself becomes businessobject, and the app and cloud names come from bizappid
          // and its bizcloud reference.
          DynamicObject emptyDynamicObject = ProcessConfigRepository.getRepository().generateEmptyDynamicObject();
          DynamicObject bizappid = entityObject.getDynamicObject("bizappid");
          DynamicObject bizcloud = bizappid.getDynamicObject(BIZCLOUD);
          emptyDynamicObject.set("number",entityObject.get("number"));
          emptyDynamicObject.set("name",entityObject.get("name"));
          emptyDynamicObject.set("businessobject",entityObject);
          emptyDynamicObject.set("appid",bizappid.get("name"));
          emptyDynamicObject.set("cloudid",bizcloud.get("name"));
          // enable is read from the operation option variable, so every record built in one run
          // gets the same value.
          emptyDynamicObject.set("enable",getOption().getVariableValue("enable"));
          processConfigs.add(emptyDynamicObject);
      }
      // The logged count equals the number of source objects, because exactly one record is built
      // for each.
      LOGGER.info("ProcessManagementListPlugin_processConfigs: {} ",processConfigs.size());
      // 保存数据
      ProcessConfigRepository.getRepository().save(processConfigs);
  }

}
