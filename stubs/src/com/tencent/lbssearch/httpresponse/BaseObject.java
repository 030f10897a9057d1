/*
 * Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch), whose search calls a server that
 * can't be had here: only the members the app calls. A search reply.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
