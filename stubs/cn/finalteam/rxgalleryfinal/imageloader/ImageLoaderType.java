// Stand-in for RxGalleryFinal's image loader choice (not served).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    UNIVERSAL
}
