/*
 * Empty class with no fields or methods beyond those of Object.
 */
package com.obririo.edu.bus.models;

public class Response {
}
