/*
 * Empty public class with no fields, methods or state.
 */
package com.app.foodappdriver;

public class DataBindingTriggerClass {
}
