/*
 * Abstract Field base for fields that accept image Resources. Subclasses define how a resource is
 * added. Image quality defaults to high, and a numeric quality level is mapped to
 * ImageField.ImageQuality.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Resource;

/**
 * Base class for fields that can add image resources.
 */
public abstract class ImageAddingField extends Field
{
    /**
     * Package-private constructors limit subclasses to this package.
     */
    ImageAddingField()
    {
        super();
    }

    ImageAddingField(BaseElement old)
    {
        super(old);
    }


    public abstract void addResource(Resource subResource);

    public ImageField.ImageQuality getImageQuality()
    {
        return ImageField.ImageQuality.high;
    }

    public ImageField.ImageQuality getImageQuality(int quality)
    {
        // 0 gives low, 1 gives medium and 3 gives original. Because default shares the branch with
        // case 2, any other value, such as -1 or 7, gives high.
        switch (quality)
        {
            case 0:
                return ImageField.ImageQuality.low;
            case 1:
                return ImageField.ImageQuality.medium;
            default:
            case 2:
                return ImageField.ImageQuality.high;
            case 3:
                return ImageField.ImageQuality.original;
        }
    }
}
