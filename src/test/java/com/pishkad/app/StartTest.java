package com.pishkad.app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersEveryChannel() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(a.engine.dispatcher.handlers.keySet());
        assertEquals(19, a.engine.dispatcher.handlers.size());
    }
}
