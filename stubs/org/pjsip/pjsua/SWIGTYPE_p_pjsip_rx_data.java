package org.pjsip.pjsua;

/** Stand-in for the opaque SWIG pointer type org.pjsip.pjsua.SWIGTYPE_p_pjsip_rx_data. */
public class SWIGTYPE_p_pjsip_rx_data {
}
