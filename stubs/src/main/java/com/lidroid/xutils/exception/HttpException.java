// Stands in for xUtils' HttpException: a failed request, with the HTTP status (0 when none came back).
package com.lidroid.xutils.exception;

public final class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
