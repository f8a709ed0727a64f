/*
 * Reads the HttpUrl of a Call's Address for the layout in which RealCall lives in
 * okhttp3.internal.connection and holds exchangeFinder directly. It reaches that field and
 * ExchangeFinder's address field by reflection. A null Call, exchangeFinder or address yields
 * null, while reflection errors propagate as the declared checked exceptions.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.AgentLogger;

import java.lang.reflect.Field;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.connection.ExchangeFinder;
import okhttp3.HttpUrl;

public class OkHttp3V440RealHttpUrl implements IRealHttpUrl {

  private static final String OKHTTP3_V440_REAL_CALL_CLAZZ = "okhttp3.internal.connection.RealCall";
  private static final String OKHTTP3_V440_EXCHANGE_FINDER_FIELD = "exchangeFinder";
  private static final String OKHTTP3_V440_EXCHANGE_FINDER_ADDRESS_FIELD = "address";
  private static final String OKHTTP3_V440_EXCHANGE_FINDER_CLAZZ = "okhttp3.internal.connection.d";

  private Object getExchangeFinder( final Call call ) throws IllegalAccessException, NoSuchFieldException {
    if ( call == null ) {
      return null;
    }
    // Uses the compiled-in RealCall type rather than Class.forName, which is why no
    // ClassNotFoundException is declared here.
    Class< ? > cls = RealCall.class;
    final Field f = cls.getDeclaredField( OKHTTP3_V440_EXCHANGE_FINDER_FIELD );
    f.setAccessible( true );
    // The Call must be a RealCall instance, or f.get throws IllegalArgumentException.
    return f.get( call );
  }

  private HttpUrl getHttpUrlFromOkHttp4Call( final Call call ) throws IllegalAccessException, NoSuchFieldException {
    if ( call == null ) {
      return null;
    }
    Object exchangeFinder = this.getExchangeFinder( call );
    if ( exchangeFinder == null ) {
      return null;
    }
    final Field f = ExchangeFinder.class.getDeclaredField( OKHTTP3_V440_EXCHANGE_FINDER_ADDRESS_FIELD );
    f.setAccessible( true );
    Address address = ( Address ) f.get( exchangeFinder );
    // A null address yields null; otherwise address.url() is the value handed back by
    // getRealHttpUrl.
    return address != null ? address.url() : null;
  }

  @Override
  public HttpUrl getRealHttpUrl( final Call call ) throws IllegalAccessException, NoSuchFieldException {
    AgentLogger.debug( "Try to get real HttpUrl from OkHttp3V440RealHttpUrl" );
    return this.getHttpUrlFromOkHttp4Call( call );
  }

}
