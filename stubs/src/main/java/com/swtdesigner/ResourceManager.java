/*
 * Stand-in for the SWT Designer ResourceManager the dialogs were built with (not served by any
 * registry): loads images from the class path and keeps each one for reuse.
 */
package com.swtdesigner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Images loaded from class-path resources, each loaded once.
 */
public class ResourceManager {
    private static Map images = new HashMap();

    /**
     * @param clazz the class the path is resolved against
     * @param path the resource path, e.g. "/icons/obj16/a.gif"
     * @return the image, or null if there is no such resource
     */
    public static Image getImage(Class clazz, String path) {
        String key = clazz.getName() + '|' + path;
        Image image = (Image) images.get(key);
        if (image == null || image.isDisposed()) {
            InputStream in = clazz.getResourceAsStream(path);
            if (in == null)
                return null;
            image = new Image(Display.getCurrent(), in);
            images.put(key, image);
        }
        return image;
    }

    /**
     * @param clazz the class the path is resolved against
     * @param path the resource path
     * @return a descriptor for the image at that path
     */
    public static ImageDescriptor getImageDescriptor(Class clazz, String path) {
        return ImageDescriptor.createFromFile(clazz, path);
    }
}
