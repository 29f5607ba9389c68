/*
 * Carries the error flag and message that the request Results inherit; setError sets both and
 * returns this.
 */
package com.galvezo.shared.remote.webapi.galvezo.response;

public abstract class BaseResult {
    boolean isError = false;
    String errorMsg = null;

    public String getFormattedErrorMsg() {
        // A missing message is shown as "(?)".
        if (errorMsg == null) return "(?)";
        return "(" + errorMsg + ")";
    }
    
    public String getErrorMsg(){
        return errorMsg;
    }

    public boolean isError() {
        return isError;
    }

    public BaseResult setError(boolean error, String msg) {
        this.isError = error;
        this.errorMsg = msg;
        return this;
    }
}
