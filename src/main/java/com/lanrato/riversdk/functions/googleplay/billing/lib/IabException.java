package com.lanrato.riversdk.functions.googleplay.billing.lib;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * IabResult (an error). To get the IAB result that caused this exception to be thrown, call {@link
 * #getResult()}.
 */
public class IabException extends Exception {
  IabResult mResult;

  /**
   * The message comes from the result, so r must not be null or this throws NullPointerException.
   */
  public IabException(IabResult r, Exception cause) {
    super(r.getMessage(), cause);
    mResult = r;
  }

  public IabException(int response, String message) {
    this(new IabResult(response, message));
  }

  public IabException(int response, String message, Exception cause) {
    this(new IabResult(response, message), cause);
  }

  /**
   * Same as passing a null cause.
   */
  public IabException(IabResult r) {
    this(r, null);
  }

  public IabResult getResult() {
    return mResult;
  }
}
