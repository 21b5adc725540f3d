package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.device.transmission.w2s.W2sStatusResp;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The web configuration of a W2S router on the local network, at the address given.
 */
public interface RouteApi {

    @GET
    Observable<W2sStatusResp> checkW2sOnline(@Url String url, @Header("Cookie") String cookie);
}
