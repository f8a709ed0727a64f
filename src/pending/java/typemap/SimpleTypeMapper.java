/*
 * Function1 with a shared INSTANCE that casts its argument to l2_2 and returns
 * TypeMappers.mapSimpleType of it.
 */
package typemap;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.l2_2;

class SimpleTypeMapper implements Function1 {
   public static final SimpleTypeMapper INSTANCE = new SimpleTypeMapper();

   public SimpleTypeMapper() {
   }

   @Override
   public Object invoke(Object type) {
      return TypeMappers.mapSimpleType((l2_2) type);
   }
}
