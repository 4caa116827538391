package com.example.chattest;

public final class R {
}
