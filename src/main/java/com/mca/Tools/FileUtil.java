package com.mca.Tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取打包在应用里的渠道ID（promote_id.txt，官方渠道为0）。
 */
public class FileUtil {

    public String getPromoteId() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FileUtil.class.getResourceAsStream("/promote_id.txt"), "utf-8"))) {
            return reader.readLine().trim();
        } catch (IOException e) {
            Log.e("读取渠道ID出错：", "" + e.toString());
            return null;
        }
    }
}
