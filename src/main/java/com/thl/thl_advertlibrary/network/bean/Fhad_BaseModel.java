package com.thl.thl_advertlibrary.network.bean;

/** The server's answer: {"code":200,"msg":"ok","data":...}. */
public class Fhad_BaseModel<T> {
    private T data;

    public T getData() { return data; }
}
