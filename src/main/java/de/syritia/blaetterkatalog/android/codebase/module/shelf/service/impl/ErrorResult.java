/*
 * Immutable pairing of an error type with a server error code, created only through the static of
 * method because the constructor is private. CredentialedShelfRequest wraps these in the
 * ErrorMessages events it posts.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import security.client.android.core.auth.session.ServerErrorCode;
import security.client.android.core.auth.session.service.ErrorType;

public class ErrorResult {

  public static ErrorResult of(ErrorType errorType, ServerErrorCode errorCode) {
    return new ErrorResult(errorType, errorCode);
  }

  private final ErrorType errorType;
  private final ServerErrorCode errorCode;

  private ErrorResult(ErrorType aErrorType, ServerErrorCode aErrorCode) {
    errorType = aErrorType;
    errorCode = aErrorCode;
  }

  public ErrorType getErrorType() {
    return errorType;
  }

  public ServerErrorCode getErrorCode() {
    return errorCode;
  }

}
