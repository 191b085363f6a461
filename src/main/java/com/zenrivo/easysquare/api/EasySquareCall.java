/*
 * Holds one request's query parameters and header fields. The package-private constructor copies
 * both maps, and each getter returns a new LinkedHashMap. Callers therefore never change the
 * stored maps, and insertion order is kept.
 */
package com.zenrivo.easysquare.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class EasySquareCall {

   private LinkedHashMap<String, String> mGetParameters;
   private LinkedHashMap<String, String> mHeaderFields;

   EasySquareCall(Map<String, String> getParameters, Map<String, String> headerFields) {
      mGetParameters = new LinkedHashMap<>(getParameters);
      mHeaderFields = new LinkedHashMap<>(headerFields);
   }

   public LinkedHashMap<String, String> getParameters() {
      return new LinkedHashMap<>(mGetParameters);
   }

   public LinkedHashMap<String,String> headerFields() {
      return new LinkedHashMap<>(mHeaderFields);
   }


}
