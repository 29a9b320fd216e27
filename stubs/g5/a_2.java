// Stand-in for Play services' Api (a name and the factory of its GmsClient).
package g5;

import android.content.Context;

import java.util.function.Function;

public final class a_2 {
    public final String name;
    public final Function<Context, e3.h_2> clientFactory;

    public a_2(String name, Function<Context, e3.h_2> clientFactory) {
        this.name = name;
        this.clientFactory = clientFactory;
    }
}
