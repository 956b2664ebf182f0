/*
 * Empty class with no state, usable only as a distinct type.
 */
package com.cytavo.toastcorp.event;

public class Marker {

}
