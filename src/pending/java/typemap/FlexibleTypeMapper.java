/*
 * Function1 with a shared INSTANCE that casts its argument to l2_2 and returns
 * TypeMappers.mapFlexibleType of it.
 */
package typemap;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.l2_2;

class FlexibleTypeMapper implements Function1 {
   public static final FlexibleTypeMapper INSTANCE = new FlexibleTypeMapper();

   public FlexibleTypeMapper() {
   }

   @Override
   public Object invoke(Object type) {
      return TypeMappers.mapFlexibleType((l2_2) type);
   }
}
