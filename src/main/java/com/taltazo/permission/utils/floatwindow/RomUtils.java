package com.taltazo.permission.utils.floatwindow;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Reads a system property, such as a ROM's version; "" when it cannot be read. */
public class RomUtils {
    public static String getSystemProperty(String name) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", name});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
