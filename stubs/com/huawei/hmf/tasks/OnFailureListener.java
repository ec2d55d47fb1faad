// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), written for this project from its
// caller (CutOutActivity). Only the members the app uses are here.
package com.huawei.hmf.tasks;

/**
 * Receives the exception of a failed {@link Task}.
 */
public interface OnFailureListener {

    void onFailure(Exception e);
}
