package com.melnoro.edbean.edobject;

public class EDLayoutShape {
}
