/*
 * Removes uploaded images from the file store.
 */
package kd.hrmp.hrobs.business.workbench.engine.helper;

import java.io.IOException;
import java.util.List;

import kd.bos.standin.FileStore;

/**
 * @description: 图片上传帮助类
 **/
public final class ImageUploadHelper {

    private ImageUploadHelper() {
    }

    /**
     * 根据图片地址删除图片
     */
    public static void deleteImageByUrl(List<String> urls) throws IOException {
        for (String url : urls) {
            FileStore.delete(url);
        }
    }
}
