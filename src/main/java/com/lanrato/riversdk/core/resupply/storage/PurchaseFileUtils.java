/*
 * Caches purchase reports as encrypted files in one app directory and reads them back. Saving
 * turns the info into JSON with Gson, encrypts it with AESWrapper and writes it under the info's
 * file name on TaskExecutor; loading reads a file, decrypts it and parses it. Every path is built
 * by getPurchaseDir, so save, load-all and delete agree on location.
 */
package com.lanrato.riversdk.core.resupply.storage;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.FileUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.core.util.AESWrapper;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PurchaseFileUtils {

    /**
     * Subdirectory name passed to FileUtils.getDir; every cached report lives directly inside it.
     */
    public static final String PURCHASE_DIR = "resupply_purchase";
    public static final String LOG_TAG = "PurchaseFileUtils";

    /**
     * 保存支付信息
     */
    public static void savePurchaseInfo(Context context, ResupplyPurchaseInfo purchaseInfo) {
        if (null != purchaseInfo) {
            // Stays empty if serializing or encrypting throws, which then skips the write.
            String data = "";
            try {
                String jsonString = new GsonBuilder().setLenient().create()
                        .toJson(purchaseInfo);
                LogHelper.i(LOG_TAG, "saveDataInFile data="+jsonString);
                data = AESWrapper.getInstance().encrypt(jsonString);
                LogHelper.i(LOG_TAG, "saveDataInFile encryptData="+data);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.e(LOG_TAG, "saveDataInFile error:" + ex);
            }

            if (StringUtils.isNotEmpty(data)) {
                String filePath = getPurchaseDir(context) + purchaseInfo.getFileName();
                // The write runs on the executor, so this returns before the file exists.
                writeFileAsync(filePath, data);
            }
        }
    }

    /**
     * 获取到支付信息信息
     */
    public static ResupplyPurchaseInfo loadPurchaseInfo(String filePath) {
        // Any failure, from an empty file to a bad decrypt or parse, yields null rather than an
        // exception.
        String data = FileUtils.readFile(filePath);
        if (StringUtils.isEmpty(data)) {
            return null;
        }

        try {
            data = AESWrapper.getInstance().decrypt(data);
            return new GsonBuilder().setLenient().create().fromJson(data, ResupplyPurchaseInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.e(LOG_TAG, "getPurchaseInfo error:" + ex);
        }
        return null;
    }

    /**
     * Same steps as the path overload but for a File, with the raw and decrypted text logged.
     */
    public static ResupplyPurchaseInfo loadPurchaseInfo(File file) {
        LogHelper.i(LOG_TAG, "getPurchaseInfo");
        String data = FileUtils.readFile(file);
        LogHelper.i(LOG_TAG, "getPurchaseInfo data="+data);
        if (StringUtils.isEmpty(data)) {
            return null;
        }

        try {
            data = AESWrapper.getInstance().decrypt(data);
            LogHelper.i(LOG_TAG, "getPurchaseInfo decryptData="+data);
            return new GsonBuilder().setLenient().create().fromJson(data, ResupplyPurchaseInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.e(LOG_TAG, "getPurchaseInfo error:" + ex);
        }
        return null;
    }

    /**
     * 获取到全部的支付信息
     */
    public static List<ResupplyPurchaseInfo> loadAllPurchaseInfo(Context context) {
        LogHelper.i(LOG_TAG, "getAllPurchaseInfo");
        // Files that fail to load are skipped, and a missing directory gives an empty list, never
        // null.
        List<ResupplyPurchaseInfo> resupplyPurchaseInfoList = new ArrayList<>();
        File purchaseDir = new File(getPurchaseDir(context));
        ResourceUtils.getString(context, "riversdk_key");
        if (purchaseDir.exists() && purchaseDir.isDirectory()) {
            // listFiles can return null on an I/O error, hence the check.
            File[] subFiles = purchaseDir.listFiles();
            if (null != subFiles) {
                for (File file : subFiles) {
                    ResupplyPurchaseInfo resupplyPurchaseInfo = loadPurchaseInfo(file);
                    if (null != resupplyPurchaseInfo) {
                        resupplyPurchaseInfoList.add(resupplyPurchaseInfo);
                    }
                }
            }
        }
        return resupplyPurchaseInfoList;
    }

    /**
     * 删除指定支付信息
     */
    public static void deletePurchaseFile(Context context, String fileName) {
        // Built the same way as in savePurchaseInfo, so a name from getFileName removes the file
        // written for it.
        String filePath = getPurchaseDir(context) + fileName;
        LogHelper.i(LOG_TAG, "deleteFile filePath = " + filePath);
        FileUtils.deleteFile(filePath);
    }

    /**
     * Each write is a separate executor task; savePurchaseInfo is its only caller.
     */
    private static void writeFileAsync(final String filePath, final String data) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeFile(filePath, data);
            }
        });
    }

    /**
     * 获取到本地保存的支付信息的目录路径
     */
    private static String getPurchaseDir(Context context) {
        File purchaseDir = FileUtils.getDir(context, PURCHASE_DIR);
        // The trailing slash lets callers append a bare file name.
        return purchaseDir.getAbsolutePath() + "/";
    }
}
