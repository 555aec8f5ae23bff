package ect.emessager.main;

// An image could not be resized to fit into a message.
public final class ImageResizeException extends MmsException2 {
}
