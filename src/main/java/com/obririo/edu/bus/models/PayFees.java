/*
 * Has no fields, so with unknown properties ignored, Jackson turns any JSON object into an empty
 * instance.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayFees {

}
