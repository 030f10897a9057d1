/*
 * Sends the user's home and child requests and passes each reply or failure to the listener set
 * for that kind of request. The attachView and set* methods fill separate fields, and each must be
 * called before its matching request, because the answers call the listener without a null check.
 * Retrofit calls go through json(), so their answers arrive on the main thread as a JSONObject.
 * uploadPhoto instead posts a form with its own OkHttp client and answers on OkHttp's thread.
 * queryUserInfo forwards only a status-0 reply that has data, and only prints its failures.
 */
package com.weather.spt.presenter;

import com.weather.spt.api.ApiUrls;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.bean.UserHomeAndChildSchool;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The user's home and children on the server: the home (AddHomeCallback), saving, deleting a child and
 * its photo, and the whole home-and-schools record for the main screen (HomeSchoolCallback).
 */
public class AddHomePresenter {

    /**
     * Each field is set by its own method and read only by the request methods that answer through
     * it, so one presenter can serve several screens at once.
     */
    private AddHomeCallback homeCallback;
    private HomeSchoolCallback homeSchoolCallback;
    private ChildApiListener childListener;
    private UploadListener uploadListener;
    private DeleteListener deleteListener;

    /**
     * attachView is overloaded, and the argument's static type picks which field is set. An object
     * that implements both callback interfaces needs a cast to choose an overload.
     */
    public void attachView(AddHomeCallback callback) {
        this.homeCallback = callback;
    }

    public void attachView(HomeSchoolCallback callback) {
        this.homeSchoolCallback = callback;
    }

    public void setChildListener(ChildApiListener listener) {
        this.childListener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * A new Retrofit proxy for AccountService is made from ApiClient.getRetrofit() on every
     * request.
     */
    private AccountService service() {
        return ApiClient.getRetrofit().create(AccountService.class);
    }

    /** The reply's body as a JSONObject, fetched on the io thread and answered on the main thread. */
    static Observable<JSONObject> json(Observable<ResponseBody> reply) {
        // body.string() reads the whole reply. Its checked exceptions, and JSON parse errors,
        // cannot leave Func1.call as they are, so they are wrapped in IllegalStateException, which
        // RxJava sends to the subscriber's error action.
        return reply.map(new Func1<ResponseBody, JSONObject>() {
            @Override
            public JSONObject call(ResponseBody body) {
                try {
                    return new JSONObject(body.string());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void queryUserInfo(String userId, String clientId, String token) {
        service().homeSchool(userId, clientId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserHomeAndChildSchool>() {
                    @Override
                    public void call(UserHomeAndChildSchool result) {
                        // A status other than 0, or a reply with no data part, is dropped without
                        // calling the callback; failures are only printed.
                        if (result.getStatus() == 0 && result.getData() != null) {
                            homeSchoolCallback.onHomeSchoolLoaded(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The parsed reply goes to onResult as a whole; nothing here checks its status or its "id".
     */
    public void addHome(JSONObject home) {
        json(service().saveHome(home)).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject r) {
                homeCallback.onResult(r);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                homeCallback.onError(e);
            }
        });
    }

    public void saveChild(JSONObject child) {
        json(service().saveChild(child)).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject r) {
                childListener.onAddChildSuccess(r);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                childListener.onAddChildError(e);
            }
        });
    }

    public void deleteChild(JSONObject child) {
        json(service().deleteChild(child)).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject r) {
                deleteListener.onDeleteChildSuccess(r);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                deleteListener.onDeleteChildError(e);
            }
        });
    }

    /** Uploads a child's photo (Base64 JPEG) for slot "c1"/"c2"; the listener is told on the network thread. */
    public void uploadPhoto(String userId, String clientId, String token, String slot, String childId, String base64) {
        // FormBody URL-encodes each value, so the '+', '/' and '=' characters of the Base64 photo
        // reach the server intact.
        FormBody form = new FormBody.Builder()
                .add("user_id", userId)
                .add("client_id", clientId)
                .add("token", token)
                .add("slot", slot)
                .add("child_id", childId)
                .add("photo", base64)
                .build();
        Request request = new Request.Builder().url(ApiUrls.BASE_URL + "user/child/photo").post(form).build();
        // A new client is built for each upload. enqueue calls back on OkHttp's dispatcher thread,
        // so a listener must switch to the main thread before it touches views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploadListener.onUploadError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp treats any HTTP answer, error statuses included, as a response, so this
                // receives the raw body text unparsed whatever the status.
                uploadListener.onPhotoUploaded(response.body().string());
            }
        });
    }
}
