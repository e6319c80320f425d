/*
 * Empty abstract class with no fields or methods to inherit.
 */
package com.melnoro.ednet.retrofit.model.member;

public abstract class BaseMemberModel {
}
