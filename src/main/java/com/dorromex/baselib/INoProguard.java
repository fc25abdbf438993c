package com.dorromex.baselib;

/**
 * Marks classes whose names must survive shrinking (they are read by reflection or Gson).
 */
public interface INoProguard {
}
