package com.cyleto.crop;

import java.util.concurrent.ExecutionException;

/**
 * 
 * An object that can be canceled.
 * 
 * @param <T>
 *            type of the return value of the object
 */
public interface Cancelable<T> {
	/**
	 * 
	 * Requests to cancel the operation.
	 * 
	 * @return true if the request successfully done, false otherwise.
	 */
	boolean requestCancel();

	/**
	 * 
	 * Waits for the end of this cancelable object.
	 */
	void await() throws InterruptedException;

	/**
	 * 
	 * Returns the result of this cancelable object. If the result have not yet
	 * been computed, this function will wait.
	 * 
	 * @return result of computation if canceling has not been requested.
	 *         Otherwise the behaviour is undefined.
	 * @throws ExecutionException
	 *             If the underlying operation has thrown an exception.
	 */
	T get() throws InterruptedException, ExecutionException;
}
