package ect.emessager.main;

// The media's format cannot be added to a message.
public final class UnsupportedMediaException extends MmsException2 {
}
