/*
 * Empty marker type with no members for model classes.
 */
package com.brisano.en.base;

public interface IBaseModel {
}
