/*
 * Replaces ConsumerIrManager's methods under Robolectric so that the app finds an emitter covering
 * 30000 to 60000 Hz. Each transmit is appended to the static list sent, in the order it was sent,
 * and tests clear that list before they use it.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The phone's IR emitter, which Robolectric 4.18.1 has no shadow for: it has an emitter and records what it sends. */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** each transmit as "frequency:pattern..." */
    public static final List<String> sent = new ArrayList<>();

    @RealObject
    private ConsumerIrManager real;

    /**
     * The empty body takes the place of the framework constructor, so building the manager needs
     * no system service behind it.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        StringBuilder s = new StringBuilder().append(carrierFrequency).append(':');
        for (int p : pattern) {
            s.append(p).append(',');
        }
        // For example, a transmit at 38000 Hz with pattern {552, 1684} is recorded as
        // "38000:552,1684,", with the trailing comma kept.
        sent.add(s.toString());
    }

    @Implementation
    protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        // CarrierFrequencyRange is an inner class, so it is built through the real manager with
        // real.new.
        return new ConsumerIrManager.CarrierFrequencyRange[] {real.new CarrierFrequencyRange(30000, 60000)};
    }
}
