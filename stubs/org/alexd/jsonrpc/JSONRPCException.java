/*
 * Stand-in for android-json-rpc's error (org.alexd.jsonrpc): a call that failed or was refused.
 */
package org.alexd.jsonrpc;

public class JSONRPCException extends Exception {
    public JSONRPCException(String message) {
        super(message);
    }
}
