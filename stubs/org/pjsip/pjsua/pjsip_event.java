package org.pjsip.pjsua;

/** Stand-in for the SWIG type org.pjsip.pjsua.pjsip_event; no member is read by the app. */
public class pjsip_event {
}
