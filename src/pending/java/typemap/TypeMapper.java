/*
 * Function1 with a shared INSTANCE that casts its argument to l2_2 and returns TypeMappers.mapType
 * of it.
 */
package typemap;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.l2_2;

class TypeMapper implements Function1 {
   public static final TypeMapper INSTANCE = new TypeMapper();

   public TypeMapper() {
   }

   @Override
   public Object invoke(Object type) {
      return TypeMappers.mapType((l2_2) type);
   }
}
