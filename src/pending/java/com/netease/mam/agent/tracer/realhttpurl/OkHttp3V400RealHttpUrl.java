/*
 * Reads the HttpUrl of a Call's Address through OkHttp internals by reflection. It reads
 * RealCall's private transmitter field, then that object's exchangeFinder field, then
 * ExchangeFinder's address field. Each hop returns null as soon as a link is null. The checked
 * reflection exceptions are declared and reach the caller of getRealHttpUrl.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.AgentLogger;

import java.lang.reflect.Field;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.internal.connection.ExchangeFinder;
import okhttp3.HttpUrl;

public class OkHttp3V400RealHttpUrl implements IRealHttpUrl {

  private static final String OKHTTP3_V400_REAL_CALL_CLAZZ = "okhttp3.RealCall";
  private static final String OKHTTP3_V400_TRANSMITTER_FIELD = "transmitter";
  private static final String OKHTTP3_V400_EXCHANGE_FINDER_FIELD = "exchangeFinder";
  private static final String OKHTTP3_V400_EXCHANGE_FINDER_ADDRESS_FIELD = "address";
  private static final String OKHTTP3_V400_EXCHANGE_FINDER_CLAZZ = "okhttp3.internal.connection.d";
  private static final String OKHTTP3_V400_TRANSMITTER_CLAZZ = "okhttp3.internal.connection.Transmitter";

  private Object getExchangeFinder( final Call call ) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    if ( call == null ) {
      return null;
    }
    Object transmitter = this.getTransmitter( call );
    if ( transmitter == null ) {
      return null;
    }
    // Transmitter is looked up by name, so if that class is absent this call fails with
    // ClassNotFoundException.
    final Field f = Class.forName( OKHTTP3_V400_TRANSMITTER_CLAZZ )
        .getDeclaredField( OKHTTP3_V400_EXCHANGE_FINDER_FIELD );
    f.setAccessible( true );
    return f.get( transmitter );
  }
  
  private HttpUrl getHttpUrlFromOkHttp4Call( final Call call ) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    if ( call == null ) {
      return null;
    }
    Object exchangeFinder = this.getExchangeFinder( call );
    if ( exchangeFinder == null ) {
      return null;
    }
    // Unlike the two hops before it, the address field is looked up on the ExchangeFinder type
    // imported at compile time.
    final Field f = ExchangeFinder.class.getDeclaredField( OKHTTP3_V400_EXCHANGE_FINDER_ADDRESS_FIELD );
    f.setAccessible( true );
    Address address = ( Address ) f.get( exchangeFinder );
    return address != null ? address.url() : null;
  }

  private Object getTransmitter( final Call call ) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    if ( call == null ) {
      return null;
    }
    // The field is declared on okhttp3.RealCall; a Call of another class makes f.get throw
    // IllegalArgumentException.
    final Field f = Class.forName( OKHTTP3_V400_REAL_CALL_CLAZZ ).getDeclaredField( OKHTTP3_V400_TRANSMITTER_FIELD );
    f.setAccessible( true );
    return f.get( call );
  }

  @Override
  public HttpUrl getRealHttpUrl( final Call call ) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    AgentLogger.debug( "Try to get real HttpUrl from OkHttp3V400RealHttpUrl" );
    return this.getHttpUrlFromOkHttp4Call( call );
  }

}
