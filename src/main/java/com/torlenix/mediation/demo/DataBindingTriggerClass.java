package com.torlenix.mediation.demo;

// Empty marker class for data binding.
public class DataBindingTriggerClass {
}
