package com.valretia.zippie.views.carousel.util;

import com.valretia.zippie.views.carousel.CarouselView;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes carousel parts by type.
 */
public class CarouselParameters {

    /**
     * Makes the transformer of the given type; each parameter goes to the transformer's setter of
     * that name (an int or float value).
     */
    public static CarouselView.ViewTransformer createTransformer(Class<? extends CarouselView.ViewTransformer> type, Map<String, Object> parameters) {
        try {
            CarouselView.ViewTransformer transformer = type.newInstance();
            for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                String name = "set" + Character.toUpperCase(parameter.getKey().charAt(0)) + parameter.getKey().substring(1);
                Object value = parameter.getValue();
                Method setter = type.getMethod(name, value instanceof Float ? float.class : int.class);
                setter.invoke(transformer, value);
            }
            return transformer;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make transformer " + type.getName(), e);
        }
    }
}
