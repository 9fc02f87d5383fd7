/*
 * Lazily created singleton that forwards experiment result lookups by name to PermissionAdapter;
 * the constants hold one experiment name and two result strings.
 */
package com.taltazo.permission.utils;

import com.taltazo.permission.adapter.PermissionAdapter;

/**
 * 相关封装操作类
 */
@Deprecated
public class TouchLifeController {
    public static final String EXPERIMENT_FREE_CALL_NEW_GUIDE = "free_call_new_guide";
    public static final String FREE_CALL_NEW_GUIDE_SHOW = "show";
    public static final String FREE_CALL_NEW_GUIDE_NOT_SHOW = "not_show";

    private static TouchLifeController sInstance;

    /**
     * Checks for null again inside the class lock so that concurrent first calls create only one
     * instance.
     */
    public static TouchLifeController getInst() {
        if (sInstance == null) {
            synchronized (TouchLifeController.class) {
                if (sInstance == null) {
                    sInstance = new TouchLifeController();
                }
            }
        }
        return sInstance;
    }

    private TouchLifeController(){}

    /**
     * Returns whatever PermissionAdapter reports for the given name, without caching.
     */
    public String getExperimentResult(String experimentName){

        return PermissionAdapter.getInst().touchLifeControllerGetExperimentResult(experimentName);
    }
}
