/*
 * Stand-in for the on-screen keyboard window of the comtel2000 swing library, which no package
 * registry serves. AppLocal only declares a field of this type; no member is called.
 */
package org.comtel2000.swing.control;

public class KeyBoardWindow {
}
