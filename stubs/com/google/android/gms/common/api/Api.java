// Stand-in for Play services' Api (a name and the factory of its GmsClient).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.internal.GmsClient;

import java.util.function.Function;

public final class Api {
    public final String name;
    public final Function<Context, GmsClient> clientFactory;

    public Api(String name, Function<Context, GmsClient> clientFactory) {
        this.name = name;
        this.clientFactory = clientFactory;
    }
}
