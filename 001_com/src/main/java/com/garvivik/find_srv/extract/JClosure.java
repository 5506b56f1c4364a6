package com.garvivik.find_srv.extract;

class JClosure {}
