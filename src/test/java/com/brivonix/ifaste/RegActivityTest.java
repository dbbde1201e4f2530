/*
 * Uses LoginActivityTest's helpers to start RegActivity and submit an e-mail and password. It
 * checks the message shown for an empty field, a password that is too short, and an e-mail already
 * registered.
 */
package com.brivonix.ifaste;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
    @Test
    public void anEmptyFieldAsksForAllFields() {
        assertEquals("Vennligst fyll ut alle felter.",
                LoginActivityTest.submit(LoginActivityTest.start(RegActivity.class), "", "hemmelig1"));
    }

    @Test
    public void aRefusedAccountSaysWhy() {
        RegActivity reg = LoginActivityTest.start(RegActivity.class);
        assertEquals("Du må ha minst 6 tegn i passordet.", LoginActivityTest.submit(reg, "reg-weak@example.no", "abc"));
        // The first registration of this address succeeds, so the second attempt, on a fresh
        // screen, is refused as taken.
        LoginActivityTest.submit(reg, "reg-taken@example.no", "hemmelig1");
        assertEquals("Eposten er allerede i bruk.",
                LoginActivityTest.submit(LoginActivityTest.start(RegActivity.class), "reg-taken@example.no", "hemmelig1"));
    }
}
