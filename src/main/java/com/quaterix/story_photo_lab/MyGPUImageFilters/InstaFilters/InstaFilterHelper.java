/*
 * Makes a fresh filter of the same concrete kind as a given one. getNewFilter tests the argument
 * against each IF filter class in turn and builds a new instance of the first class that matches,
 * passing the Context kept from construction; anything else, including null, yields null.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class InstaFilterHelper {

    /**
     * Handed to every filter this helper creates; set once in the constructor.
     */
    Context context;

    public InstaFilterHelper(Context context)
    {
        this.context = context;
    }

    /**
     * The result is always a new object, never the argument itself, so state set on the given
     * filter is not carried over; only its class is used. Because instanceof also matches
     * subclasses, an instance of a subclass of one of these classes comes back as the listed
     * class.
     */
    public GPUImageFilter getNewFilter(GPUImageFilter gpuImageFilter)
    {
        if(gpuImageFilter instanceof IF1977Filter)
        {
            return new IF1977Filter(context);
        }

        else if(gpuImageFilter instanceof IFAmaroFilter)
        {
            return new IFAmaroFilter(context);
        }

        else if(gpuImageFilter instanceof IFBrannanFilter)
        {
            return new IFBrannanFilter(context);
        }

        else if(gpuImageFilter instanceof IFEarlybirdFilter)
        {
            return new IFEarlybirdFilter(context);
        }

        else if(gpuImageFilter instanceof IFHefeFilter)
        {
            return new IFHefeFilter(context);
        }

        else if(gpuImageFilter instanceof IFHudsonFilter)
        {
            return new IFHudsonFilter(context);
        }

        else if(gpuImageFilter instanceof IFInkwellFilter)
        {
            return new IFInkwellFilter(context);
        }

        else if(gpuImageFilter instanceof IFLomofiFilter)
        {
            return new IFLomofiFilter(context);
        }

        else if(gpuImageFilter instanceof IFLordKelvinFilter)
        {
            return new IFLordKelvinFilter(context);
        }

        else if(gpuImageFilter instanceof IFNashvilleFilter)
        {
            return new IFNashvilleFilter(context);
        }

        else if(gpuImageFilter instanceof IFNormalFilter)
        {
            return new IFNormalFilter(context);
        }

        else if(gpuImageFilter instanceof IFRiseFilter)
        {
            return new IFRiseFilter(context);
        }

        else if(gpuImageFilter instanceof IFSierraFilter)
        {
            return new IFSierraFilter(context);
        }

        else if(gpuImageFilter instanceof IFSutroFilter)
        {
            return new IFSutroFilter(context);
        }

        else if(gpuImageFilter instanceof IFToasterFilter)
        {
            return new IFToasterFilter(context);
        }

        else if(gpuImageFilter instanceof IFValenciaFilter)
        {
            return new IFValenciaFilter(context);
        }

        else if(gpuImageFilter instanceof IFWaldenFilter)
        {
            return new IFWaldenFilter(context);
        }

        else if(gpuImageFilter instanceof IFXproIIFilter)
        {
            return new IFXproIIFilter(context);
        }

        else
        {
            // Reached for any other filter type and for a null argument, since instanceof is false
            // for null; callers must handle null.
            return null;
        }

    }
}
