/*
 * Reads files from the app's assets in three ways: whole text with the lines joined, one key from
 * a properties file, and whole text in a named charset. Each method catches any failure and
 * returns a fallback, either "" or the caller's default, instead of throwing, and closes its
 * stream in finally.
 */
package com.ixtavex.app.uitls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 *
 * @Description 获取assets里面的文件，结果返回String
 */
public class AssetsReader {
    /**
     * 功能：读取assets里面的txt文件，返回字符串
     * @param fileName assets下的文件路径名称
     * @return String string
     */
    public static String getFromAssets(Context context, String fileName){
        BufferedReader bufReader = null;
        try {
            // Decodes with the platform default charset; getTextFromFile takes the encoding
            // explicitly.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName) );
            bufReader = new BufferedReader(inputReader);
            String line;
            String Result = "";

            // Line breaks are dropped, so the lines "a" and "b" yield "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ignored) {}
            }
        }
    }
    /**
     * Parses the whole asset as a java.util.Properties file and looks up one key.
     */
    public static String getConfig(Context context, String filename, String key, String defaultValue) {
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            Properties prop = new Properties();
            prop.load(in);
            // A missing key yields defaultValue, and so does a missing or unreadable file through
            // the catch.
            return prop.getProperty(key, defaultValue);
        }
        catch(Exception e) {
            return defaultValue;
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                }
                catch(Exception ignored) {}
            }
        }
    }
    /**
     * 获取文件内容，各行拼接为一个字符串
     *
     * @param assetFileName 相对目录
     * @param charCode 文件字体编码
     *
     * @return 文件内容，读取失败时返回默认值
     */
    public static String getTextFromFile(Context context,String assetFileName, String charCode, String defaultValue) {
        BufferedReader bReader = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            // An unknown charCode throws here and becomes defaultValue.
            bReader = new BufferedReader(new InputStreamReader(is, charCode));
            StringBuilder sBuilder = new StringBuilder();
            String line = null;
            while ((line = bReader.readLine()) != null) {
                // As in getFromAssets, line terminators are not kept.
                sBuilder.append(line);
            }
            return sBuilder.toString();
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {}
            }
        }
    }
}
