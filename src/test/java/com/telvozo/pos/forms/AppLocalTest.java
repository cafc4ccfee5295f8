/*
 * Checks that AppLocal.getIntString returns localized texts with and without a format argument.
 */
package com.telvozo.pos.forms;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppLocalTest {

    @Test
    public void getIntStringReadsBothBundlesWithAndWithoutArguments() {
        assertEquals("Modifier la ligne", AppLocal.getIntString("label.editline"));
        assertEquals("Paiement", AppLocal.getIntString("payment.title"));
        assertEquals("Impossible de calculer les taxes de cette ligne.", AppLocal.getIntString("message.cannotcalculatetaxes", 3));
        // An unknown key comes back as the key itself instead of failing.
        assertEquals("no.such.key", AppLocal.getIntString("no.such.key"));
    }
}
