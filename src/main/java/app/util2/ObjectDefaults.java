/*
 * Substitutes one shared PlayerSource, built once at class load, for null arguments.
 */
package app.util2;

import app.player.source.PlayerSource;

public class ObjectDefaults {

  private static PlayerSource defaultValue = new PlayerSource("precondition default");

  public static PlayerSource orDefault(PlayerSource obj){
    return obj == null ? defaultValue : obj;
  }
}
