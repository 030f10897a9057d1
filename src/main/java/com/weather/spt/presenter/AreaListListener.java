package com.weather.spt.presenter;

import java.util.HashMap;

/** Told the replies to binding and unbinding WeChat (status as a number), or the failures. */
public interface AreaListListener {

    void onBindResult(HashMap<String, Object> map);

    void onUnbindResult(HashMap<String, Object> map);

    void onBindError(Throwable e);

    void onUnbindError(Throwable e);
}
