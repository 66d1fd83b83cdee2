/*
 * Empty package-private class with no fields or methods.
 */
package com.cybera.custom;

class Placeholder {}
